/*
 * Thin wrapper over the private "Sysini" SharedPreferences file. Each setter writes one key and
 * commits synchronously before returning. Readers fall back to false, null or 1 when a key is
 * absent.
 */
package com.bradano.easyphotoclient.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Context context;

    public ShareUtil(Context context) {
        this.context = context;
        this.sp = this.context.getSharedPreferences("Sysini",
                Context.MODE_PRIVATE);
        this.editor = sp.edit();
    }

    public void SetContent(String key, String value) {
        this.editor.putString(key, value);
        this.editor.commit();
    }

    public void SetIntContent(String key, int value) {
        this.editor.putInt(key, value);
        this.editor.commit();
    }

    public void SetStatus(String key, boolean status) {
        this.editor.putBoolean(key, status);
        this.editor.commit();
    }

    public boolean GetStatus(String key) {
        return this.sp.getBoolean(key, false);
    }

    public String GetContent(String key) {
        return this.sp.getString(key, null);
    }

    public int GetIntContent(String key) {
        // Defaults to 1, not 0, so an unset key cannot be told apart from a stored 1.
        return this.sp.getInt(key, 1);
    }

    public void RemoveContent(String key) {
        this.editor.remove(key);
        this.editor.commit();
    }

    public void ClearContent() {
        this.editor.clear();
        this.editor.commit();
    }

    /**
     * Splitting drops trailing empty strings, so a value stored as "a#b#" returns [a, b]. An
     * absent key returns an array holding one empty string.
     */
    public String[] getContentArray(String key) {
        return this.sp.getString(key, "").split("#");
    }

    /**
     * Appends "#" after each element. A null or empty array leaves the stored value unchanged, and
     * an element that contains "#" comes back split into pieces.
     */
    public void setContentArray(String key, String[] array) {
        String value = "";
        if (array != null && array.length > 0) {
            for (String string : array) {
                value += string;
                value += "#";
            }
            this.editor.putString(key, value);
            this.editor.commit();
        }
    }
}
