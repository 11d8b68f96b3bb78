package com.braratia.lite4.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of feedbacks.
 */
public class FeedbackList implements Serializable {
    private ArrayList<Feedback> feedbacks;

    public ArrayList<Feedback> getFeedbacks() {
        return feedbacks;
    }
}
