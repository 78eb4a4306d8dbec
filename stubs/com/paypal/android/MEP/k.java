// Stand-in for the PayPal mobile payments library's payment description (not on any registry):
// keeps what the app sets.
package com.paypal.android.MEP;

public class k {

	private String kind;
	private String recipientId;
	private int type;
	private int subtype;
	private String recipient;
	private String description;
	private String merchantName;

	public k() {
	}

	/** Payment kind, then the recipient's id. */
	public void a(String value) {
		if (kind == null) {
			kind = value;
		} else {
			recipientId = value;
		}
	}

	public void a(int type) {
		this.type = type;
	}

	public void b(int subtype) {
		this.subtype = subtype;
	}

	/** Recipient's address. */
	public void b(String recipient) {
		this.recipient = recipient;
	}

	/** Description of what is paid for. */
	public void d(String description) {
		this.description = description;
	}

	/** Merchant's name. */
	public void e(String merchantName) {
		this.merchantName = merchantName;
	}
}
