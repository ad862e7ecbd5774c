package com.velvafen.mobile.library.http;

import com.pelbeza.commons.tools.InputStreamUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;
import retrofit.mime.TypedString;

public class JsonConvert implements Converter {
    public static JsonConvert instance = new JsonConvert();
    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        // Identity comparison on the Type; the body comes back unread, so the caller must consume
        // its stream.
        if(type == TypedInput.class){
            return body;
        }
        String text = null;
        try {
            // The whole response is read into a string first; only IOException is wrapped in
            // ConversionException, and parse errors thrown by fastjson propagate as they are.
            text = InputStreamUtils.InputStreamTOString(body.in());
            return Json.parseObject(text, type);
        } catch (IOException e) {
            throw new ConversionException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        if(object instanceof File){
            return new TypedFile("*/*", (File) object);
        }else{
            // Any non-File object, including a plain String, is serialised as JSON and wrapped as
            // a TypedString.
            return new TypedString(Json.toJson(object));
        }
    }
}
