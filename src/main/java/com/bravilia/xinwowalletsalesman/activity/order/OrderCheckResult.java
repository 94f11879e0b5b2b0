/*
 * Plain holder for the two integers parsed from an order check response, result and customer_type.
 */
package com.bravilia.xinwowalletsalesman.activity.order;

final class OrderCheckResult{
	int result;
	int customerType;

	final CreateOrderActivity activity;
	
	OrderCheckResult(CreateOrderActivity instance){
		activity = instance;
	}
}
