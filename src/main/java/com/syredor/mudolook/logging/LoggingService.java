/*
 * Collects the fields of one client event in a fluent builder and writes them as a single warning
 * line in the analytics log category. createLogBuilder returns a fresh builder on each call.
 * Setters return the same builder so calls chain, and send formats whatever has been set at that
 * moment.
 */
package com.syredor.mudolook.logging;

import com.syredor.mudolook.debug.log.DpsLog;
import com.syredor.mudolook.debug.log.DpsLogCategory;

import javax.inject.Inject;

/**
 * Reports client events. Each event is built with a LogBuilder and written to the log by send().
 */
public class LoggingService {

    public enum ClientEvent {
        VIEWER_ARTICLE_ERROR
    }

    public enum ClientEventErrorType {
        MISSING_DATA,
        XML_PARSE
    }

    public enum ClientEventUnderlyingReason {
        CANNOT_LOAD_ARTICLE
    }

    /**
     * Injectable with no dependencies and no state.
     */
    @Inject
    public LoggingService() {
    }

    public LogBuilder createLogBuilder() {
        return new LogBuilder();
    }

    /**
     * A static nested class, so a builder holds no reference to the service; its fields are plain
     * and unsynchronized, so one builder is meant for one thread.
     */
    public static class LogBuilder {
        private String _issueId;
        private String _articleId;
        private ClientEvent _clientEvent;
        private ClientEventErrorType _clientEventErrorType;
        private ClientEventUnderlyingReason _clientEventUnderlyingReason;

        public LogBuilder setIssueId(String issueId) {
            _issueId = issueId;
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent clientEvent) {
            _clientEvent = clientEvent;
            return this;
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType clientEventErrorType) {
            _clientEventErrorType = clientEventErrorType;
            return this;
        }

        public LogBuilder setArticleId(String articleId) {
            _articleId = articleId;
            return this;
        }

        public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason clientEventUnderlyingReason) {
            _clientEventUnderlyingReason = clientEventUnderlyingReason;
            return this;
        }

        /**
         * Fields are not reset after sending, so a second send repeats the same line; the
         * placeholders are filled in the order event, error type, issue id, article id, reason.
         */
        public void send() {
            DpsLog.w(DpsLogCategory.ANALYTICS, "clientEvent=%s errorType=%s issueId=%s articleId=%s underlyingReason=%s",
                    _clientEvent, _clientEventErrorType, _issueId, _articleId, _clientEventUnderlyingReason);
        }
    }
}
