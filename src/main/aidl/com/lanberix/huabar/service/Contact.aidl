package com.lanberix.huabar.service;

parcelable Contact;
