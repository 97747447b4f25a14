// Stand-in for the Facebook SDK class Response, written for this project (sign-in can't be had here).
package com.facebook;

public class Response
{
}
