/*
 * Wraps an AddFeedbackCommand filled from an email, a name, comment text, an IP address string and
 * a contact-us name.
 */
package com.welravik.dto;

public class RequestAddFeedback {

    private AddFeedbackCommand addFeedbackCommand = new AddFeedbackCommand();

    public RequestAddFeedback(String email, String name, String comments, String ipAddress,String contactUsName) {
        addFeedbackCommand.setEmail(email);
        addFeedbackCommand.setName(name);
        // contactUsName goes into the command's feedbackon field, not into name.
        addFeedbackCommand.setFeedbackon(contactUsName);
        addFeedbackCommand.setComment(comments);
        addFeedbackCommand.setIp_address(ipAddress);
    }

    public AddFeedbackCommand getAddFeedbackCommand() {
        return addFeedbackCommand;
    }

    public void setAddFeedbackCommand(AddFeedbackCommand addFeedbackCommand) {
        this.addFeedbackCommand = addFeedbackCommand;
    }
}
