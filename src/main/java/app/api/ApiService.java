package app.api;

import com.selsanix.launcher.data.ApiResult;
import com.selsanix.launcher.data.ConfigAM;
import com.selsanix.launcher.data.HomeDataAM;
import com.selsanix.launcher.data.NoticeAM;
import com.selsanix.launcher.data.UpdateInfoAM;

/**
 * Remote endpoints; each result is wrapped in an ApiResult.
 */
public interface ApiService {
    /**
     * Each method is a GET on the named relative path and is called as a suspend function through
     * the continuation; the body is an ApiResult.
     */
    @w6.f_2("notice")
    public Object getNotice(m5.d_2<? super ApiResult<NoticeAM>> continuation);

    @w6.f_2("agreement")
    public Object getAgreement(m5.d_2<? super ApiResult<NoticeAM>> continuation);

    @w6.f_2("home")
    public Object getHome(m5.d_2<? super ApiResult<HomeDataAM>> continuation);

    @w6.f_2("upgrade")
    public Object getUpgrade(m5.d_2<? super ApiResult<UpdateInfoAM>> continuation);

    @w6.f_2("config")
    public Object getConfig(m5.d_2<? super ApiResult<ConfigAM>> continuation);
}
