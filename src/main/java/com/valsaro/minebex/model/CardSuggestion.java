package com.valsaro.minebex.model;

/**
 * "card_suggestion" of Order, OrderDetail and TradeCreateResult.
 */
public class CardSuggestion extends MineBexBaseModel {
}
