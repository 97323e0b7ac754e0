// Stand-in for the Icarus editor library (com.github.mr5.icarus), not served by any registry:
// a toolbar holds the editor's command buttons.
package com.github.mr5.icarus;

import com.github.mr5.icarus.button.TextViewButton;

public interface Toolbar {
    void addButton(TextViewButton button);
}
