package com.lorvotec.collect.business.event;

import com.lorvotec.collect.entity.Record;
import com.lorvotec.collect.entity.Rule;

/**
 * A collect scenario: it watches one kind of system event and tells its listener when a rule
 * fires (onRuleEvent) or when a plain event came (onNoRuleEvent).
 */
public abstract class AbsEvent {

	public interface EventListener {
		/** A rule of the scenario fired; ruleId 1 wireless layer, 2 application layer, 3 Wi-Fi. */
		void onRuleEvent(AbsEvent event, int ruleId);

		void onNoRuleEvent(String action);
	}

	/** The scenario rule that switches this event on; 0 for events that always run. */
	public abstract int getRuleId();

	public abstract void bindEvent(EventListener listener);

	public void reBindEvent(EventListener listener) {
		onDestory();
		bindEvent(listener);
	}

	public abstract void onDestory();

	public abstract void onEvent(String action);

	/** Called once the test a rule fired has been recorded. */
	public abstract void onEvented(Rule rule, Record record);

	protected Rule getRule(int id) {
		return EventController.getRule(id);
	}
}
