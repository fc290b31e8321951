/*
 * Holds the backend endpoint addresses as public static strings, all on one host under the same
 * php_files path, so other code reads them directly by field name.
 */
package main;

public class Url {

	
	/**
	 * The fields are not final, so any code can reassign one at runtime and every later reader
	 * sees the new value.
	 */
	public static String shareUrl = "https://app-backend.example/android_mobiletracking/php_files/update_share.php";
	public static String signInUrl = "https://app-backend.example/android_mobiletracking/php_files/login.php";
	public static String signUpUrl = "https://app-backend.example/android_mobiletracking/php_files/signup_step1.php";
	/**
	 * signUpUrl2 names a separate script from signUpUrl, not an alias, so changing one leaves the
	 * other untouched.
	 */
	public static String signUpUrl2 = "https://app-backend.example/android_mobiletracking/php_files/signup_10_23.php";
	public static String updateLocUrl2 = "https://app-backend.example/android_mobiletracking/php_files/update_location_v1.php";
	public static String deleteAccount = "https://app-backend.example/android_mobiletracking/php_files/dc.php";
	public static String sendMailUrl = "https://app-backend.example/android_mobiletracking/php_files/send_mail.php";
	public static String get_inbox = "https://app-backend.example/android_mobiletracking/php_files/get_inbox.php";
	public static String trackDeviceUrl = "https://app-backend.example/android_mobiletracking/php_files/track_device.php";
	public static String getDeviceUrl = "https://app-backend.example/android_mobiletracking/php_files/get_device.php";
	/**
	 * Likewise getDeviceUrl2 is its own script beside getDeviceUrl; each field must be edited on
	 * its own.
	 */
	public static String getDeviceUrl2 = "https://app-backend.example/android_mobiletracking/php_files/get_devicenew.php";
	public static String checkVersionUrl = "https://app-backend.example/android_mobiletracking/php_files/check_version.php";
	public static String sendPush = "https://app-backend.example/android_mobiletracking/php_files/gcm_server_php/devicetodevice.php";
	public static String updateTokenUrl = "https://app-backend.example/android_mobiletracking/php_files/update_token.php";

}
