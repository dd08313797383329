/** Stand-in for the Baidu search SDK's TransitRoutePlanOption: the two ends, city and policy of a public transport route search. */
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

	public enum TransitPolicy {
		EBUS_TRANSFER_FIRST
	}

	PlanNode from;
	PlanNode to;
	String city;
	TransitPolicy policy;

	public TransitRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public TransitRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}

	public TransitRoutePlanOption city(String city) {
		this.city = city;
		return this;
	}

	public TransitRoutePlanOption policy(TransitPolicy policy) {
		this.policy = policy;
		return this;
	}
}
