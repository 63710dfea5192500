package com.qiyukf.unicorn.api;

/** Stand-in for the customer-service SDK (served by no registry, and its chat is its own service). */
public class SavePowerConfig {
}
