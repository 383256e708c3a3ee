/*
 * Lets the user submit a product complaint together with a contact mobile number. A text watcher
 * on the comment field keeps a running count against a 200-character limit and trims anything past
 * it. The commit button validates both fields before PersonModel sends them. A successful
 * submission clears both fields, and a failure shows the server message.
 */
package com.bradano.easyphotoclient.ui.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradano.easyphotoclient.R;
import com.bradano.easyphotoclient.bean.MsgBean;
import com.bradano.easyphotoclient.model.PersonModel;
import com.bradano.easyphotoclient.tools.RegularlyUtils;
import com.bradano.easyphotoclient.tools.ToastUtil;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;

public class TuCaoProductsActivity extends BaseActivity implements View.OnClickListener, BaseModel.ResultCallBack {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected EditText etComment;
    protected TextView tvTextNumber;
    protected ConstraintLayout cl;
    protected EditText etMobileNumber;
    protected TextView tvCommit;
    private PersonModel personModel;
    /**
     * Character limit for the comment. The counter text hard-codes the same 200.
     */
    private int maxNum = 200;
    /**
     * Set in beforeTextChanged and read in afterTextChanged to decide whether to trim.
     */
    private CharSequence sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_complaints_goods);
        personModel = new PersonModel(this,this);
        initView();
        initParams();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        etComment = findViewById(R.id.et_comment);
        tvTextNumber = findViewById(R.id.tv_text_number);
        cl = findViewById(R.id.cl);
        etMobileNumber = findViewById(R.id.et_mobile_number);
        tvCommit = findViewById(R.id.tv_commit);
        tvCommit.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText(getResources().getText(R.string.makecomplaints_goods));
        etComment.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Captures the sequence before each edit so afterTextChanged can test its length.
                sum = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.length() > maxNum){
                    tvTextNumber.setText(charSequence.length()-1+"/200");
                }else{
                    tvTextNumber.setText(charSequence.length()+"/200");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When sum reports more than maxNum characters, everything from index maxNum on is
                // deleted, so a 205-character text loses its last 5. The deletion fires the
                // watcher again, this time with the text at 200.
                if (sum.length() > maxNum) {
                    ToastUtil.showToast(TuCaoProductsActivity.this, "你输入的字数已经超过了限制！");
                    editable.delete(maxNum, editable.length());
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_commit) {
            // The checks run in order: the comment must be non-empty, then the mobile number must
            // be valid. Only then is the request sent.
            if(new RegularlyUtils(this)
                    .isNull(etComment,getResources().getString(R.string.input_code_number))
                    .isMobile(etMobileNumber)
                    .isPass()){
                // Sends the mobile number first and the comment second.
                personModel.tucao_products(etMobileNumber.getText().toString(),etComment.getText().toString());
            }

        }
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestFinish(int tag) {

    }

    @Override
    public void requestSuccess(int tag, Object o) {
        MsgBean msgBean = (MsgBean) o;
        // Fields are cleared only for a 200 reply to the complaint request, ready for a new
        // complaint. A 500 leaves the text in place.
        if(200 == msgBean.getStatus()){
            if(tag == personModel.tucao_products){
                etComment.setText("");
                etMobileNumber.setText("");
            }
        }else if(500 == msgBean.getStatus()){

        }
    }

    @Override
    public void requestFailed(int tag, String msg) {
        // Shows the failure message, and the fields keep their text so the user can try again.
        ToastUtil.showToast(this, msg);
    }
}
