/*
 * Chains form checks that stop at the first failure. Each method does its work only while isPass
 * is true; on failure it shows a toast and sets isPass to false. As a result, a chain such as
 * isMobile(a).checkPs(b, c).isPass() shows at most one message. isPass is never reset, so one
 * instance serves a single validation pass. EditText and TextView input is trimmed before
 * checking.
 */
package com.bradano.easyphotoclient.tools;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularlyUtils {
    boolean isPass = true;
    Context context;

    public RegularlyUtils(Context context) {
        this.context = context;
    }

    public RegularlyUtils isMobile(EditText name) {
        if (isPass) {
            String mobile = name.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                isPass = false;
                ToastUtil.showToast(context, "请填写手机号码");
                return this;
            }
            // Requires exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more digits.
            // "13812345678" passes, while "12812345678" and the 10-digit "1381234567" fail.
            Pattern p1 = Pattern.compile("^[1][34578][0-9]{9}$");
            Matcher m1 = p1.matcher(mobile);
            if (!m1.matches()) {
                isPass = false;
                ToastUtil.showToast(context, "请正确填写手机号码");
                return this;
            }
        }
        return this;
    }

    /**
     * Runs the same checks as isMobile(EditText), but shows caller-supplied messages: msg1 when
     * the field is empty and msg2 when the number is malformed.
     */
    public RegularlyUtils isMobile(EditText name, String msg1, String msg2) {
        if (isPass) {
            String mobile = name.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                isPass = false;
                ToastUtil.showToast(context, msg1);
                return this;
            }
            Pattern p1 = Pattern.compile("^[1][34578][0-9]{9}$");
            Matcher m1 = p1.matcher(mobile);
            if (!m1.matches()) {
                isPass = false;
                ToastUtil.showToast(context, msg2);
                return this;

            }
        }
        return this;
    }

    public RegularlyUtils checkEmail(EditText name) {
        if (isPass) {
            String email = name.getText().toString().trim();
            // An empty email passes and leaves isPass true, so the field is optional.
            if (TextUtils.isEmpty(email))
                return this;
            final String EMAIL_PATTERN = "^[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            Matcher matcher = pattern.matcher(email);
            if (!matcher.matches()) {
                ToastUtil.showToast(context, "请输入有效邮箱");
                isPass = false;
                return this;
            }
        }
        return this;
    }

    public RegularlyUtils checkPs(EditText ps, EditText ps1) {
        if (isPass) {
            String password = ps.getText().toString().trim();
            String password1 = ps1.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(context, "请输入密码");
                isPass = false;
                return this;
            }
            if (TextUtils.isEmpty(password1)) {
                ToastUtil.showToast(context, "请再次输入密码");
                isPass = false;
                return this;
            }
            // Checks run in order: first field empty, second field empty, length, then match.
            // Length counts the trimmed text, so "  12345 " has 5 characters and fails the
            // 6-character minimum.
            if (password.length() < 6 || password1.length() < 6) {
                ToastUtil.showToast(context, "密码不能少于6位");
                isPass = false;
                return this;
            }
            if (!password.equals(password1)) {
                ToastUtil.showToast(context, "两次密码不一致");
                isPass = false;
                return this;
            }
        }
        return this;
    }

    /**
     * Single-field version for login: only the empty check and the 6-character minimum, with no
     * confirmation field.
     */
    public RegularlyUtils checkPs(EditText ps) {
        if (isPass) {
            String password = ps.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showToast(context, "请输入密码");
                isPass = false;
                return this;
            }
            if (password.length() < 6) {
                ToastUtil.showToast(context, "密码不能少于6位");
                isPass = false;
                return this;
            }
        }
        return this;
    }

    public RegularlyUtils isNull(EditText name, String msg) {
        if (isPass) {
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                ToastUtil.showToast(context, msg);
                isPass = false;
            }
        }
        return this;
    }

    /**
     * This overload does not trim, so a string of spaces passes. A null string counts as empty,
     * because TextUtils.isEmpty treats null as empty.
     */
    public RegularlyUtils isNull(String name, String msg) {
        if (isPass)
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(context, msg);
                isPass = false;
            }
        return this;
    }

    public RegularlyUtils isNull(TextView name, String msg) {
        if (isPass)
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                ToastUtil.showToast(context, msg);
                isPass = false;
            }
        return this;
    }

    public boolean isPass() {
        return isPass;
    }
}
