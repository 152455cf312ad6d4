package com.lanberix.huabar.service;

parcelable PresenceAdapter;
