/*
 * Declares an Activity subclass that adds nothing to Activity.
 */
package org.JR.slotmachine;

import android.app.Activity;

public class ShareOnFacebook extends Activity 
{
}
