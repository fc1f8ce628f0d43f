/*
 * v5-package subclass that adds nothing to the v6 real-name screen.
 */
package com.dramevex.gamesdk.login.view.v5;

public class HerosRealnameActivity extends com.dramevex.gamesdk.login.view.v6.HerosRealnameActivity {
}
