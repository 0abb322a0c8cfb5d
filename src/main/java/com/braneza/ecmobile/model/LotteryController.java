package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Lottery;

import java.util.ArrayList;

public class LotteryController extends BaseModel {

	public ArrayList<Lottery> lotteries = new ArrayList<Lottery>();

	public LotteryController(Context context) {
		super(context);
	}

	public void getLottery() {
	}

	public void FetechLotteryList() {
	}

	public void FetechLotteryListMore() {
	}
}
