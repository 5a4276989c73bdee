// Stand-in for the app's member sign-in screen (a sign-in service not rebuilt here): a typed name
// signs in as that member, then the screen closes.
package com.alsavo.baseui.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alsavo.commons.v2.bean.DDMemberBean;
import com.alsavo.ebusiness.R;

public class DDLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText nameView = new EditText(this);
        Button signIn = new Button(this);
        signIn.setText(R.string.eb_login);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString().trim();
                if (TextUtils.isEmpty(name))
                    return;
                DDMemberBean member = new DDMemberBean();
                member.id = name;
                member.username = name;
                DDMemberManager.setMember(member);
                finish();
            }
        });
        layout.addView(nameView);
        layout.addView(signIn);
        setContentView(layout);
    }
}
