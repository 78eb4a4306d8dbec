/*
 * One purchase entry: a product id, its metadata string, which findProductKey parses, and whether
 * it counts as unlocked.
 */
package com.melvezo.comicsracing.purchase;

class PurchaseRecord {
	
	public boolean unlocked;
	public String productId;
	public String value;
	final PurchaseManager owner;
	
	public PurchaseRecord(PurchaseManager owner, String productId, String value, boolean unlocked) {
		this.owner = owner;
		this.productId = productId;
		this.value = value;
		this.unlocked = unlocked;
	}
	
	
	
}
