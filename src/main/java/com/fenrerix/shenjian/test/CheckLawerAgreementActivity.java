/*
 * Shows a lawyer agreement page from a bundled asset in a WebView and ties a continue button to a
 * checkbox. Checking the box turns the button blue and makes the activity its click listener.
 * Unchecking turns it gray and unclickable. A click on the button opens CheckLawerActivity and
 * finishes this screen.
 */
package com.fenrerix.shenjian.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.convenice_service.CheckLawerActivity;
import com.fenrerix.shenjian.protocol.Request;

public class CheckLawerAgreementActivity extends BaseActivity
{

  private WebView          mReigsterAgreement;
  /**
   * Loaded from the app's assets folder through the file URL scheme.
   */
  private String           url = "file:///android_asset/www/CheckLawerAgreement.html";
  private CheckBox         rb;
  private Button           btn_check_lawer;
  /**
   * Enables or disables the continue button as the box changes. setOnClickListener also marks a
   * view clickable, so checking the box again restores the clicks that setClickable(false)
   * removed.
   */
  CompoundButton.OnCheckedChangeListener  listener = new CompoundButton.OnCheckedChangeListener()
                                    {

                                      @Override
                                      public void onCheckedChanged(CompoundButton buttonView,
                                                                   boolean isChecked)
                                      {
                                        if (isChecked)
                                        {
                                          btn_check_lawer.setBackgroundResource(R.drawable.btn_blue_big);
                                          btn_check_lawer.setOnClickListener(CheckLawerAgreementActivity.this);
                                        }
                                        else
                                        {
                                          btn_check_lawer.setBackgroundResource(R.drawable.btn_gray_big);
                                          btn_check_lawer.setClickable(false);
                                        }
                                      }
                                    };

  @Override
  public void onResponsed(Request req)
  {

  }

  @Override
  public int getLayout()
  {
    return R.layout.check_lawer_inform;
  }

  @Override
  public void OnActCreate(Bundle savedInstanceState)
  {
    setTitle("辩护律师预约阅卷");
    setLeftLayoutBlack();
    initView();
  }

  private void initView()
  {
    mReigsterAgreement = (WebView) findViewById(R.id.wb_check_lawer_agreenment);
    mReigsterAgreement.loadUrl(url);
    btn_check_lawer = (Button) findViewById(R.id.btn_check_lawer);
    rb = (CheckBox) findViewById(R.id.rb_check_lawer_agreenment);
    // The listener is attached after the button lookup, because its callback writes to
    // btn_check_lawer.
    rb.setOnCheckedChangeListener(listener);

  }

  @Override
  public void OnViewClick(View v)
  {
    Intent intent = new Intent();
    switch (v.getId())
    {
    // The checkbox id falls through to the button case, so both ids lead to the same navigation.
    case R.id.rb_check_lawer_agreenment:
    case R.id.btn_check_lawer:
      intent.setClass(mContext, CheckLawerActivity.class);
      startActivity(intent);
      // finish takes this screen off the back stack once the user moves on, so going back skips
      // the agreement.
      finish();
      break;
    }
  }
}
