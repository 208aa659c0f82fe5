/*
 * Holds the chat field set by the last attached chat box view. reset clears its text and asks the
 * input method manager to hide the keyboard for that field's window, and it does nothing before
 * any field has been set.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The chat input that is on screen: reset empties it and closes the keyboard.
 */
public class ChatInputController {
    public static ChatInputController instance;

    public EditText input;

    public static ChatInputController getInstance() {
        if (instance == null) {
            instance = new ChatInputController();
        }
        return instance;
    }

    public void setInput(EditText input) {
        this.input = input;
    }

    public void reset() {
        if (input == null) {
            return;
        }
        input.setText("");
        InputMethodManager keyboard = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            // The flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            keyboard.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
