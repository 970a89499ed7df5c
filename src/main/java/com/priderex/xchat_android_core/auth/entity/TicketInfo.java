/*
 * Serializable container that pairs an issue type with a list of tickets. Each ticket holds a
 * ticket string and its expiry, also kept as a string. Both classes offer plain accessors and
 * toString output for logging.
 */
package com.priderex.xchat_android_core.auth.entity;

import java.io.Serializable;
import java.util.List;

public class TicketInfo implements Serializable {

    private String issue_type;
    private List<Ticket> tickets;

    public String getIssue_type() {
        return issue_type;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setIssue_type(String issue_type) {
        this.issue_type = issue_type;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    @Override
    public String toString() {
        // The list's own toString calls each Ticket's toString; a null list prints as "null".
        return "TicketInfo{" +
                "issue_type='" + issue_type + '\'' +
                ", tickets=" + tickets +
                '}';
    }


    /**
     * Ticket is an inner, non-static class, so each instance holds a reference to an enclosing
     * TicketInfo and must be created from one. Serializing a Ticket also serializes that outer
     * object.
     */
    public class Ticket implements Serializable {

        private String ticket;
        /**
         * Stored as text, so any numeric use of the expiry needs parsing by the caller.
         */
        private String expires_in;

        public String getExpires_in() {
            return expires_in;
        }

        public String getTicket() {
            return ticket;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        @Override
        public String toString() {
            // The output includes the raw ticket value along with its expiry.
            return "Ticket{" +
                    "ticket='" + ticket + '\'' +
                    ", expires_in='" + expires_in + '\'' +
                    '}';
        }
    }
}
