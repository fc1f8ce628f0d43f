/*
 * v5-package subclass that adds nothing to the v6 activation screen.
 */
package com.dramevex.gamesdk.login.view.v5;

public class HerosActivationActivity extends com.dramevex.gamesdk.login.view.v6.HerosActivationActivity {
}
