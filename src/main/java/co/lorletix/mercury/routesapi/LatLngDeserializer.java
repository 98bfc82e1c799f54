package co.lorletix.mercury.routesapi;

import com.google.android.gms.maps.model.LatLng;

import g.c.b.j_2;
import g.c.b.k_2;
import g.c.b.l_2;
import g.c.b.o_2;
import g.c.b.p_2;

import java.lang.reflect.Type;

public class LatLngDeserializer implements k_2<LatLng> {

    @Override
    public LatLng a(l_2 json, Type typeOfT, j_2 context) throws p_2 {

        o_2 jsonObject = json.d();

        return new LatLng(jsonObject.n("lat").b(), jsonObject.n("lng").b());
    }
}
