package com.belnoria.nopaper.api;

import com.belnoria.base.net.response.Response;
import com.belnoria.nopaper.entity.NoPagerSignBody;
import com.belnoria.nopaper.entity.NoPaperEntity;
import com.belnoria.nopaper.entity.ReadPdfBody;

import java.util.List;

import v9.l_2;

import zb.a_2;
import zb.f_2;
import zb.o_2;
import zb.s_2;

public interface HTService {

    /**
     * The status argument fills the {status} segment of the path.
     */
    @f_2("deliverMachine/deliverySet/{status}")
    l_2<Response<List<NoPaperEntity>>> deliverySet(@s_2("status") String status);

    @o_2("deliverMachine/sendCode")
    l_2<Response<Object>> sendCode();

    /**
     * Only readPdf returns a typed String payload; sendCode and userSet return an untyped Object.
     */
    @o_2("deliverMachine/readPdf")
    l_2<Response<String>> readPdf(@a_2 ReadPdfBody body);

    @o_2("deliverMachine/userSet")
    l_2<Response<Object>> userSet(@a_2 NoPagerSignBody body);
}
