package com.lanberix.huabar.service;

parcelable Message;
