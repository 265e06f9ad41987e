// Stand-in for the TagCommander privacy center screen (not served): one switch per vendor the app reads; saving reports the choice to the registered callbacks.
package com.tagcommander.lib.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.util.LinkedHashMap;
import java.util.Map;

public class TCPrivacyCenter extends Activity {
    private static final String[] VENDORS = {"PRIVACY_VEN_2", "PRIVACY_VEN_4", "PRIVACY_VEN_8"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("TC_Custom_Title"));
        layout.addView(title);
        Map<String, CheckBox> boxes = new LinkedHashMap<>();
        for (String vendor : VENDORS) {
            CheckBox box = new CheckBox(this);
            box.setText(vendor);
            box.setChecked(TCPrivacy.getInstance().getSwitchDefaultState());
            boxes.put(vendor, box);
            layout.addView(box);
        }
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> {
            Map<String, String> consent = new LinkedHashMap<>();
            for (Map.Entry<String, CheckBox> e : boxes.entrySet()) consent.put(e.getKey(), e.getValue().isChecked() ? "1" : "0");
            TCPrivacy.getInstance().saveConsent(consent);
            finish();
        });
        layout.addView(save);
        setContentView(layout);
    }
}
