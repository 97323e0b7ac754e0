// Stand-in for the Icarus editor library (com.github.mr5.icarus), not served by any registry:
// a TextView that runs its named command (bold, ol, blockquote ...) in the editor when tapped.
package com.github.mr5.icarus.button;

import android.view.View;
import android.widget.TextView;

import com.github.mr5.icarus.Icarus;

public class TextViewButton {
    private String name;

    public TextViewButton(TextView textView, final Icarus icarus) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icarus.command(name);
            }
        });
    }

    public void setName(String name) {
        this.name = name;
    }
}
