package com.lanberix.huabar.model;

parcelable Note;
