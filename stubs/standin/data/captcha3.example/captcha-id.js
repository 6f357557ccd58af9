gyyx({"isSuccess":true,"data":"cid1001"})
