/*
 * v5-package subclass that adds nothing to the v6 login screen.
 */
package com.dramevex.gamesdk.login.view.v5;

public class HerosLoginActivity extends com.dramevex.gamesdk.login.view.v6.HerosLoginActivity {
}
