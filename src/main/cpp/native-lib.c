/* The native library SplashActivity loads in its static block. It defines no function: the one
 * native method, stringSparkingJNIPolicy, is called by nothing and stays unimplemented. */
