package app.land.web;

public enum PageMode {
    NORMAL,
    LOGIN,                  // 로그인 페이지
    LAND_DOMAIN	            // 부동산 도메인
}
