// Stand-in for the Facebook SDK interface GraphUser, written for this project (sign-in can't be had here).
package com.facebook.model;

public interface GraphUser
{
}
