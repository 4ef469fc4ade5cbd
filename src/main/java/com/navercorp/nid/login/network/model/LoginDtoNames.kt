package com.navercorp.nid.login.network.model

/** A token login's reply has the shape of the id/password token login's. */
typealias TokenLoginDto = GetTokenLoginDto

/** The login result handed to NidApiCallback: a login reply. */
typealias NidLoginResult = GetTokenLoginDto

/** Logout and cookie-refresh replies have the shape of the token delete's: login_info and additional_user_info. */
typealias LogoutDto = DeleteTokenDto

typealias RefreshCookieDto = DeleteTokenDto
