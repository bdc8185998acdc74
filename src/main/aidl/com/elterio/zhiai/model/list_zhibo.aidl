package com.elterio.zhiai.model;

parcelable list_zhibo;
