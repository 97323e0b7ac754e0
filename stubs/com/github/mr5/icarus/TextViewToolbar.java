// Stand-in for the Icarus editor library (com.github.mr5.icarus), not served by any registry:
// a toolbar made of TextView buttons laid out by the app.
package com.github.mr5.icarus;

import com.github.mr5.icarus.button.TextViewButton;

import java.util.ArrayList;
import java.util.List;

public class TextViewToolbar implements Toolbar {
    private final List<TextViewButton> buttons = new ArrayList<>();

    @Override
    public void addButton(TextViewButton button) {
        buttons.add(button);
    }
}
