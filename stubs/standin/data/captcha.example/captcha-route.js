var captchaRoute = {"qbzphonelg":{"gy_kind":"1","type":"gyyx","gy_url":"http://captcha3.example/captcha/image"}};
