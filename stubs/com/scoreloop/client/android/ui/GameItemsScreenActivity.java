// Stand-in for the Scoreloop UI library's shop screen (the library is not in the tree): the game's
// items, those the server says the user owns marked so, the others with a buy button that pays
// through the core's payment flow with the first way of paying the server offers.
package com.scoreloop.client.android.ui;

import android.view.View;

import com.scoreloop.client.android.core.config.ExternalProduct;
import com.scoreloop.client.android.core.config.GameItem;
import com.scoreloop.client.android.core.config.ProviderPrices;
import com.scoreloop.client.android.core.request.GameItemsController;
import com.scoreloop.client.android.core.request.Observer;
import com.scoreloop.client.android.core.request.PaymentFlow;
import com.scoreloop.client.android.core.request.PaymentMethodsController;
import com.scoreloop.client.android.core.request.RequestController;

import java.util.List;

public class GameItemsScreenActivity extends ScreenActivity implements Observer {

	private GameItemsController items;
	private PaymentMethodsController methods;
	private GameItem buying;

	@Override
	void load() {
		clear("Items");
		items = new GameItemsController(this);
		items.loadGameItems();
	}

	@Override
	public void onSuccess(RequestController done) {
		if (done == items)
			showItems();
		else
			pay();
	}

	private void showItems() {
		for (final GameItem item : items.getGameItems()) {
			addText(item.getName());
			if (item.getDescription() != null)
				addText(item.getDescription());
			if (item.hasCreatedAt()) {
				addText("Owned");
			} else {
				addButton("Buy " + item.getName(), new View.OnClickListener() {
					public void onClick(View v) {
						buy(item);
					}
				});
			}
		}
	}

	private void buy(GameItem item) {
		buying = item;
		methods = new PaymentMethodsController(this);
		methods.setGameItem(item);
		methods.fetchPaymentMethods();
	}

	private void pay() {
		List offered = methods.getPaymentMethods();
		PaymentFlow flow = null;
		if (!offered.isEmpty()) {
			ProviderPrices method = (ProviderPrices) offered.get(0);
			flow = PaymentFlow.create(this, method.getPaymentProvider());
			if (flow != null)
				flow.begin(this, buying, (ExternalProduct) method.getPrices().get(0));
		}
		if (flow == null)
			addText("No way to pay for " + buying.getName());
	}

	/** Paid: the server now owns the item to the user, so the list is loaded again. */
	@Override
	public void onSuccess(PaymentFlow flow) {
		load();
	}

	@Override
	public void onFailure(PaymentFlow flow, Exception error) {
		addText("Payment failed: " + error.getMessage());
	}

	@Override
	public void onCanceled(PaymentFlow flow) {
		addText("Not paid: " + buying.getName());
	}

	@Override
	public void onRetriesExhausted(PaymentFlow flow) {
		addText("Payment still open: " + buying.getName());
	}
}
