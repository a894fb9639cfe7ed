package com.welnonex.ashvattha.database;

import com.orm.SugarRecord;

/**
 * The messages stored on the device (a Sugar ORM table); logout clears them with deleteAll.
 */
public class MessageModel extends SugarRecord {
}
