/*
 * A single shared amount keypad that edits an EditText holding one or more decimal amounts joined
 * by "+". getShow attaches listeners to the keys inside a given view. Digit and dot keys go
 * through add and addEdit, which find the term around the cursor and allow at most six integer
 * digits and two decimals per term. The plus key inserts a separator and swaps the pay key for the
 * equal key. Equal sums the terms into one two-decimal amount and swaps the keys back. Most keys
 * report the running total to KeyBoardListener.inputListener. Equal and pay refuse totals above
 * maxMoney. The pay and equal fields are replaced on each getShow call, so the singleton acts on
 * the last keypad bound.
 */
package com.example.qinguanjia.base.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.steward.androidlib.utils.ToastUtils;

import java.text.DecimalFormat;

public class CustomKeyBoard {


    /**
     * The pay and equal buttons are shared with showPayAndequal and the listeners; exactly one of
     * them is visible at a time.
     */
    private TextView pay;
    private TextView equal;
    /**
     * Sets the maximum number of integer digits per term.
     */
    private int integerLength = 6;
    /**
     * Sets the maximum number of decimal digits per term. addEdit also compares the dot-split part
     * count with it, which relies on the value being 2.
     */
    private int DecimalLength = 2;
    private double maxMoney = 1000000;

    /**
     * Holder idiom: the instance is created once, when getInstance first loads this nested class.
     */
    private static class SingletonHolder {
        private static final CustomKeyBoard keyBoard = new CustomKeyBoard();
    }

    public static CustomKeyBoard getInstance() {
        return SingletonHolder.keyBoard;
    }

    /**
     * view must contain every key id used below. Each listener captures editText and
     * keyBoardListener, so calling this again for another view rebinds these keys and repoints pay
     * and equal.
     */
    public void getShow(final EditText editText, View view, final KeyBoardListener keyBoardListener) {
        TextView one = (TextView) view.findViewById(R.id.one);
        TextView two = (TextView) view.findViewById(R.id.two);
        TextView three = (TextView) view.findViewById(R.id.three);
        TextView four = (TextView) view.findViewById(R.id.four);
        TextView five = (TextView) view.findViewById(R.id.five);
        TextView six = (TextView) view.findViewById(R.id.six);
        TextView seven = (TextView) view.findViewById(R.id.seven);
        TextView eight = (TextView) view.findViewById(R.id.eight);
        TextView nine = (TextView) view.findViewById(R.id.nine);
        TextView zero = (TextView) view.findViewById(R.id.zero);
        TextView del = (TextView) view.findViewById(R.id.del);
        TextView clean = (TextView) view.findViewById(R.id.clean);
        TextView dot = (TextView) view.findViewById(R.id.dot);
        pay = (TextView) view.findViewById(R.id.pay);
        equal = (TextView) view.findViewById(R.id.equal);
        TextView plus = (TextView) view.findViewById(R.id.plus);
        // Sets the starting key, pay or equal, from whatever text is already present.
        showPayAndequal(editText);
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, "1", keyBoardListener);
            }
        });
        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, "2", keyBoardListener);
            }
        });
        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, "3", keyBoardListener);
            }
        });
        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, "4", keyBoardListener);
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, "5", keyBoardListener);
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, "6", keyBoardListener);
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, "7", keyBoardListener);
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, "8", keyBoardListener);
            }
        });
        nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, "9", keyBoardListener);
            }
        });
        zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, "0", keyBoardListener);
            }
        });
        dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                add(editText, ".", keyBoardListener);

            }
        });
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing leaves no "+", so the refresh below shows pay, and the listener
                // receives "0.00".
                editText.setText("");
                showPayAndequal(editText);
                keyBoardListener.inputListener(resultMoney(editText));
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delte(editText, keyBoardListener);
            }
        });
        equal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // split drops trailing empty terms, and empty or lone "." terms count as 0. For
                // example, "12.5+3+" gives ["12.5","3"], which totals 15.5 and is shown as
                // "15.50".
                String[] edits = editText.getText().toString().split("\\+");
                double total = 0;
                if (edits != null && edits.length > 0) {
                    for (String term : edits) {
                        if (!TextUtils.isEmpty(term) && !term.equals(".")) {
                            total += Double.parseDouble(term);
                        } else {
                            total += 0;
                        }
                    }
                }
                // Over the limit, the text, the keys and the listener are all left untouched; only
                // the toast from amountMoney appears.
                if (amountMoney(total)) {
                    // The pattern always gives at least one integer digit and exactly two
                    // decimals, so 0.5 becomes "0.50".
                    DecimalFormat df = new DecimalFormat("#########0.00");
                    editText.setText("" + df.format(total));
                    Editable etext = editText.getText();
                    Selection.setSelection(etext, editText.length());
                    pay.setVisibility(View.VISIBLE);
                    equal.setVisibility(View.GONE);
                    keyBoardListener.inputListener(resultMoney(editText));
                }

            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addEdit inserts "+" with no checks, so "3++" is possible, and its empty term
                // counts as 0.
                add(editText, "+", keyBoardListener);
                equal.setVisibility(View.VISIBLE);
                pay.setVisibility(View.GONE);
                keyBoardListener.inputListener(resultMoney(editText));
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text fails to parse and leaves money at 0, which passes the limit check,
                // so payOnClick still runs.
                double money = 0;
                try {
                    money = Double.parseDouble(editText.getText().toString());
                } catch (Exception e) {
                }
                if (amountMoney(money)) {
                    keyBoardListener.payOnClick();
                }
            }
        });
    }

    /**
     * Picks the "+"-separated term that holds the cursor and passes that term's text to addEdit as
     * the basis for the length checks. Afterwards it always reports the total, even when addEdit
     * rejected the key.
     */
    private void add(EditText editText, String add, KeyBoardListener keyBoardListener) {
        String edit = editText.getText().toString();
        int index = editText.getSelectionStart();
        if (edit.contains("+")) {
            String[] terms = edit.split("\\+");
            // split drops the trailing empty term after a final "+", so a cursor at the end of
            // such text is given an empty term explicitly.
            if (index == edit.length() && edit.substring(edit.length() - 1, edit.length()).equals("+")) {
                addEdit("", editText, add);
            } else {
                int termEnd = 0;
                int cursorTerm = 0;
                // For example, with "12+345" and the cursor at 4: the first term ends at 3, which
                // is not above 4, and the second ends at 7, which is, so the second term "345" is
                // chosen. With the cursor at 2, the first term is chosen.
                for (int i = 0; i < terms.length; i++) {
                    // termEnd is the running end offset of term i, including its "+".
                    // The first term that does not end before the cursor is the one it is in.
                    termEnd = termEnd + terms[i].length() + 1;
                    if (index < termEnd) {
                        cursorTerm = i;
                        break;
                    } else if (i == terms.length) {
                        cursorTerm = i;
                        break;
                    }
                }
                addEdit(terms[cursorTerm], editText, add);
            }
        } else {
            addEdit(edit, editText, add);
        }
        keyBoardListener.inputListener(resultMoney(editText));
    }

    /**
     * Removes the character before the cursor. At position 0 nothing is removed, but the keys and
     * the total are still refreshed. Deleting the last "+" switches back to the pay key.
     */
    private void delte(EditText editText, KeyBoardListener keyBoardListener) {
        int index = editText.getSelectionStart();
        if (index > 0) {
            Editable editable = editText.getText();
            editable.delete(index - 1, index);
        }
        showPayAndequal(editText);
        keyBoardListener.inputListener(resultMoney(editText));
    }

    /**
     * edit is the current term before insertion. Every accepted key is inserted at the cursor, not
     * appended.
     */
    private void addEdit(String edit, EditText editText, String add) {
        int index = editText.getSelectionStart();
        // The cursor's offset within its term, which starts after the last "+" before the cursor.
        int termIndex = index - editText.getText().toString().lastIndexOf("+", index - 1) - 1;
        if (add.equals("+")) {
            Editable editable = editText.getText();
            editable.insert(index, add);
        } else {
            boolean isExist = edit.contains(".");
            // Rejects only a second dot in the same term.
            if (!isExist || (isExist && !add.equals("."))) {
                // split drops trailing empty parts: "12." gives ["12"], ".5" gives ["","5"], and
                // "." gives an empty array.
                String[] parts = edit.split("\\.");
                // With a single part, a key is accepted while the integer part has fewer than six
                // digits. A seventh digit is refused after "123456", and so is a dot.
                if (parts.length == 1 && (parts[0].length() < integerLength || (!isExist && add.equals(".") && edit.length() < integerLength && termIndex > (edit.length() - DecimalLength - 1)))) {
                    Editable editable = editText.getText();
                    editable.insert(index, add);
                }
                // The term is just ".", so any digit may be inserted.
                if (parts.length == 0) {
                    Editable editable = editText.getText();
                    editable.insert(index, add);
                }
                // With digits after the dot, inserting depends on which side is full. If both
                // sides have room, the key is inserted anywhere. If the decimals are full, it goes
                // in only at or before the dot ("12.34" with termIndex 1 gives "1x2.34"). If the
                // integer part is full, it goes in only after the first decimal ("123456.5" with
                // termIndex 8 gives "123456.5x").
                if (parts.length == DecimalLength) {
                    if (parts[0].length() < integerLength && parts[1].length() < DecimalLength) {
                        Editable editable = editText.getText();
                        editable.insert(index, add);
                    } else if (parts[0].length() < integerLength && parts[1].length() == DecimalLength) {
                        if (termIndex <= parts[0].length()) {
                            Editable editable = editText.getText();
                            editable.insert(index, add);
                        }
                    } else if (parts[0].length() == integerLength && parts[1].length() < DecimalLength) {
                        if (termIndex > integerLength + 1) {
                            Editable editable = editText.getText();
                            editable.insert(index, add);
                        }
                    }
                }
            }
        }
    }


    /**
     * 判断金额
     *
     * @param money
     * @return
     */
    private boolean amountMoney(double money) {
        boolean allowed = true;
        if (money > maxMoney) {
            allowed = false;
            ToastUtils.showShort("收款总金额不能超过100万");
        }
        return allowed;
    }

    /**
     * 根据输入内容切换收款和等号按钮
     *
     * @param editText
     */
    private void showPayAndequal(EditText editText) {
        // A "+" in the text means there is a sum still to resolve, so equal replaces pay. A null
        // EditText is treated as empty.
        if (editText != null) {
            if (editText.getText().toString().contains("+")) {
                pay.setVisibility(View.GONE);
                equal.setVisibility(View.VISIBLE);
            } else {
                pay.setVisibility(View.VISIBLE);
                equal.setVisibility(View.GONE);
            }
        } else {
            pay.setVisibility(View.VISIBLE);
            equal.setVisibility(View.GONE);
        }
    }

    /**
     * 获得输入框里面的值
     *
     * @param editText
     * @return
     */
    private String resultMoney(EditText editText) {
        // Totals the terms the same way the equal key does, but without the limit check and
        // without changing the text, so it can report an amount over the limit. Empty text gives
        // "0.00".
        String[] edits = editText.getText().toString().split("\\+");
        double total = 0;
        if (edits != null && edits.length > 0) {
            for (String term : edits) {
                if (!TextUtils.isEmpty(term) && !term.equals(".")) {
                    total += Double.parseDouble(term);
                } else {
                    total += 0;
                }
            }
        }
        DecimalFormat df = new DecimalFormat("################0.00");
        return "" + df.format(total);
    }

    /**
     * inputListener receives the running total as a two-decimal string. payOnClick fires only when
     * the pay key is pressed and the parsed amount is within maxMoney.
     */
    public interface KeyBoardListener {
        void inputListener(String money);

        void payOnClick();
    }

}
