/*
 * Pairs a charge kind with the View that shows it and a flag for whether that view has been set
 * up; all three can be replaced after construction through the setters.
 */
package com.garsario.charge;

import android.view.View;

public class Charge {
	public enum ChargeType {
		EXTERNAL, CHINA, CHINA_SMS_CHARGE, CONFIRM, EXTERNAL_CHARGE_SELECT, SMS,PAYPAL
	};

	private boolean inited;
	private ChargeType type;
	private View view;

	public Charge(ChargeType type, View view, boolean init) {
		super();
		this.type = type;
		this.view = view;
		this.inited = init;
	}

	public boolean isInited() {
		return inited;
	}

	public void setInited(boolean init) {
		this.inited = init;
	}

	public void setChargeType(ChargeType type) {
		this.type = type;
	}

	public ChargeType chargeType() {
		return this.type;
	}

	public void setView(View view) {
		this.view = view;
	}

	public View chargeView() {
		return this.view;
	}
}
