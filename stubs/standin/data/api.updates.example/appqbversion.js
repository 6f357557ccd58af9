var appqbversion = {"VersionCode":1,"VersionName":"1.0","Apksize":"1M","DownloadUri":"http://api.updates.example/files/qibao.apk","Filename":"qibao.apk","Apkname":"qibao.apk","Message1":"当前已是最新版本"};
