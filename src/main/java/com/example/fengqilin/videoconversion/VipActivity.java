/*
 * Membership purchase screen with monthly, quarterly and yearly tiers paid through the shared
 * Alipay config. A tier tap sets a price and a duration code (2, 3 or 4) in shared fields. alipay
 * then builds the order subject from that code and starts payment. On success the code is stored
 * through VipUtils, and buyUIset redraws the labels from the saved state, marking the bought tier
 * and hiding the others.
 */
package com.example.fengqilin.videoconversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lafonapps.alipaycommon.base.AliPayCommonConfig;
import com.lafonapps.alipaycommon.base.PayCallBack;
import com.lafonapps.alipaycommon.utils.VipUtils;
import com.lafonapps.common.ad.adapter.splashad.Swa;

public class VipActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout rl_vip_back;
    private RelativeLayout rl_vip_setting;
    private RelativeLayout rl_vip_month;
    private RelativeLayout rl_vip_season;
    private RelativeLayout rl_vip_year;
    private RelativeLayout rl_vip_vip;
    private TextView Bmonth;
    private TextView Bseason;
    private TextView Byear;
    /**
     * onClick always sets price and duration code together before calling alipay; these starting
     * values match the month tier.
     */
    private double payCount = 2.99;
    private int chooseVipTime = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);

        rl_vip_month = (RelativeLayout) findViewById(R.id.rl_vip_month);
        rl_vip_season = (RelativeLayout) findViewById(R.id.rl_vip_season);
        rl_vip_year = (RelativeLayout) findViewById(R.id.rl_vip_year);

        Bmonth = (TextView) findViewById(R.id.Bmonth);
        Bseason = (TextView) findViewById(R.id.Bseason);
        Byear = (TextView) findViewById(R.id.Byear);

        TextView buyText = (TextView) findViewById(R.id.buydetail);

        buyText.setOnClickListener(this);
        rl_vip_month.setOnClickListener(this);
        rl_vip_season.setOnClickListener(this);
        rl_vip_year.setOnClickListener(this);
        buyUIset();
    }

    private void buyUIset() {
        // Acts only when VipUtils reports state 1; duration codes other than 2, 3 and 4 leave the
        // labels unchanged. Example: code 3 sets the season label to "已购买" and hides the month and
        // year labels.
        if (VipUtils.getVipState() == 1) {
            int swVersion = VipUtils.getVipDuration();
            switch (swVersion) {
                case 2:
                    Bmonth.setText("已购买");
                    Bseason.setVisibility(View.GONE);
                    Byear.setVisibility(View.GONE);
                    break;
                case 3:
                    Bseason.setText("已购买");
                    Bmonth.setVisibility(View.GONE);
                    Byear.setVisibility(View.GONE);
                    break;
                case 4:
                    Byear.setText("已购买");
                    Bseason.setVisibility(View.GONE);
                    Bmonth.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void alipay() {

        String subject = getString(R.string.vipDes);
        // An unknown code leaves the subject as the plain vipDes text with no period suffix.
        switch (chooseVipTime) {
            case 2:
                subject = subject + "(一个月)";
                break;
            case 3:
                subject = subject + "(三个月)";
                break;
            case 4:
                subject = subject + "(一年)";
                break;
        }

        //支付宝需要添加在支付成功后回调
        AliPayCommonConfig.sharedCommonConfig.pay(subject, payCount, this, new PayCallBack() {
            @Override
            public void paySuccess() {
                // Duration and VIP state are stored before buyUIset, which reads both back from
                // VipUtils to pick the label to change.
                VipUtils.keepVipDuration(chooseVipTime);

                VipUtils.setUserVip(chooseVipTime);
                Toast.makeText(VipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                buyUIset();

            }

            @Override
            public void payFailure(String errorCode) {
                Toast.makeText(VipActivity.this, "支付失败" + errorCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The description link works for everyone. It is not an else branch, so the tier checks
        // below still run but match nothing for this id.
        if(i == R.id.buydetail){
            Intent intent = new Intent(this, PurchaseDescriptionActivity.class);
            startActivity(intent);
        }
        // Tier taps start a payment only while the VIP state is not 1, so a member can't buy again
        // from here. Each tier pairs a price with a code: month 2.99 and 2, season 6.99 and 3,
        // year 18.99 and 4.
        if (VipUtils.getVipState() != 1) {
            if (i == R.id.rl_vip_month) {
                payCount = 2.99;
                chooseVipTime = 2;
                alipay();
            } else if (i == R.id.rl_vip_season) {
                payCount = 6.99;
                chooseVipTime = 3;
                alipay();
            } else if (i == R.id.rl_vip_year) {
                payCount = 18.99;
                chooseVipTime = 4;
                alipay();
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back is passed to Swa.b with this activity and 1 instead of super, so this class never
        // finishes the screen on back itself.
        Swa.b(this, 1);
    }
}
