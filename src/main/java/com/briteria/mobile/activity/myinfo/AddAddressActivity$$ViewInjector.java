/*
 * Binds the add-address screen's views into AddAddressActivity fields and wires their listeners,
 * using the numbered listener classes as relays into the activity's methods. For each view, inject
 * looks it up through the finder, stores it on the target and only then attaches listeners, so a
 * field is set before any callback can read it. The three fields with clear icons each get a focus
 * relay, a text watcher and a touch relay; the address field and both buttons get click relays
 * only. reset nulls all six bound fields.
 */
package com.briteria.mobile.activity.myinfo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AddAddressActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder,
            final AddAddressActivity target, Object source) {
        // findRequiredView takes the source, a view id and a description. The description only
        // labels the binding; the listeners attached below decide which activity methods actually
        // run.
        View nameView = finder
                .findRequiredView(source, 2131558532,
                        "field 'mReceiverNameEt', method 'onReceiverNameFocusChange', method 'onReceiverNameTextChanged', and method 'onTouchEt'");
        target.mReceiverNameEt = ((EditText) nameView);
        nameView.setOnFocusChangeListener(new AddAddressActivity$$ViewInjector$1(target));
        ((TextView) nameView).addTextChangedListener(new AddAddressActivity$$ViewInjector$2(target));
        nameView.setOnTouchListener(new AddAddressActivity$$ViewInjector$3(target));
        View view = finder.findRequiredView(source, 2131558533,
                "field 'mReceiverPhoneEt', method 'onReceiverPhoneFocusChange', method 'onReceiverPhoneTextChanged', and method 'onTouchEt'");
        target.mReceiverPhoneEt = ((EditText) view);
        view
                .setOnFocusChangeListener(new AddAddressActivity$$ViewInjector$4(target));
        ((TextView) view).addTextChangedListener(new AddAddressActivity$$ViewInjector$5(target));
        view.setOnTouchListener(new AddAddressActivity$$ViewInjector$6(target));
        // The address field gets a click relay but no focus, text or touch relay, so it never
        // shows a clear icon.
        view = finder.findRequiredView(source, 2131558534,
                "field 'mReceiverAddressEt' and method 'onClickReceiverAddress'");
        target.mReceiverAddressEt = ((EditText) view);
        view.setOnClickListener(new AddAddressActivity$$ViewInjector$7(target));
        view = finder
                .findRequiredView(source, 2131558535,
                        "field 'mReceiverAddressNumberEt', method 'onReceiverAddressNumberFocusChange', method 'onReceiverAddressNumberTextChanged', and method 'onTouchEt'");
        target.mReceiverAddressNumberEt = ((EditText) view);
        view
                .setOnFocusChangeListener(new AddAddressActivity$$ViewInjector$8(target));
        ((TextView) view).addTextChangedListener(new AddAddressActivity$$ViewInjector$9(target));
        view.setOnTouchListener(new AddAddressActivity$$ViewInjector$10(target));
        // Both buttons are wired unconditionally; which one the user can reach is decided later by
        // onCreate's visibility toggles.
        view = finder.findRequiredView(source, 2131558536,
                "field 'mOkBt' and method 'onClickOk'");
        target.mOkBt = ((Button) view);
        view.setOnClickListener(new AddAddressActivity$$ViewInjector$11(target));
        view = finder.findRequiredView(source, 2131558537,
                "field 'mSaveBt' and method 'onClickSave'");
        target.mSaveBt = ((Button) view);
        view.setOnClickListener(new AddAddressActivity$$ViewInjector$12(target));
    }

    /**
     * Call this only once the views are no longer used. After it, the activity's handlers would
     * find null fields.
     */
    public static void reset(AddAddressActivity target) {
        target.mReceiverNameEt = null;
        target.mReceiverPhoneEt = null;
        target.mReceiverAddressEt = null;
        target.mReceiverAddressNumberEt = null;
        target.mOkBt = null;
        target.mSaveBt = null;
    }
}
