package com.welnonex.ashvattha.model;

public class AssessmentModel {
}
