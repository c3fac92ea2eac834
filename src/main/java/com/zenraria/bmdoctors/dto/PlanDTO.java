/*
 * Holds the billing plan reply as one Data object rather than a list. Data keeps a currency string
 * that applies to the amounts, a list of plan rows with name, duration and activation date, and a
 * list of payment rows with plan name, amount, mode and date.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "bill_plan" reply: the currency, the doctor's plans and their payments.
 */
public class PlanDTO extends ProjectDTO implements Serializable {

    String status = "";
    String message = "";
    /**
     * Data starts built with empty lists, so a reply without data still gives empty plan and
     * payment lists.
     */
    Data data = new Data();

    public Data getData() { return data; }

    public static class Data implements Serializable {
        String currency = "";
        ArrayList<PlanDetail> planDetail = new ArrayList<>();
        ArrayList<PaymentDetails> paymentdetails = new ArrayList<>();

        public String getCurrency() { return currency; }

        public ArrayList<PlanDetail> getPlanDetail() { return planDetail; }

        public ArrayList<PaymentDetails> getPaymentdetails() { return paymentdetails; }

        public static class PlanDetail implements Serializable {
            String plan_name = "";
            String plan_duration = "";
            String active_date = "";

            public String getPlan_name() { return plan_name; }

            public String getPlan_duration() { return plan_duration; }

            public String getActive_date() { return active_date; }
        }

        public static class PaymentDetails implements Serializable {
            String plan_name = "";
            /**
             * The amount is text, not a number: show it beside getCurrency, and parse it before
             * any arithmetic.
             */
            String amount = "";
            String payment_mode = "";
            String payment_date = "";

            public String getPlan_name() { return plan_name; }

            public String getAmount() { return amount; }

            public String getPayment_mode() { return payment_mode; }

            public String getPayment_date() { return payment_date; }
        }
    }
}
