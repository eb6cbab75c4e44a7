// Stand-in for the Burstly ad SDK's ad size (com.burstly.lib.ui.AdSize): only a parameter type of
// IBurstlyAdListener.viewDidChangeSize, which the stand-in never calls.
package com.burstly.lib.ui;

public class AdSize {
}
