package com.alvovex.Datasets;

public class UserLocationData {

}
